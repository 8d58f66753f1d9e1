#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that Maven resolved (listed in
# Maven's order by the dependency plugin), puts their classes.jar on the class path (the app's in
# target/classes, those that only the tests bring in target/test-classes), and makes R.java and the
# resource package target/app.ap_ with aapt from src/main/res and the AARs' res folders.
set -euo pipefail
target=$1
framework_res=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/test-classes" "$target/aars" "$target/generated-sources/r"
IFS=: read -ra main_aars < "$target/aars-main.txt" || true
IFS=: read -ra test_aars < "$target/aars-test.txt" || true

n=0
unpack() { # aar, output folder of its classes; two AARs may share a file name, so each gets a number
    n=$((n + 1))
    local dir="$target/aars/$n-$(basename "$1" .aar)"
    rm -rf "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/$2"; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/$2"; done
    echo "$dir"
}

res=(-S src/main/res)
packages=()
for aar in "${main_aars[@]}"; do
    unpack "$aar" classes > "$target/aar-dir"
    dir=$(cat "$target/aar-dir")
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "${test_aars[@]}"; do
    case ":$(cat "$target/aars-main.txt"):" in *":$aar:"*) continue ;; esac
    unpack "$aar" test-classes > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$framework_res" -J "$target/generated-sources/r" -F "$target/app.ap_" \
    --extra-packages "$extra"
