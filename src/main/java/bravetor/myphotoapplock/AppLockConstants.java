package bravetor.myphotoapplock;

/**
 * The digits entered on the passcode screens: NewPassword and PasscodeActivity build passcode,
 * ConfirmPasscode builds confirm_passcode and compares the two.
 */
public class AppLockConstants {
    public static String passcode;
    public static String confirm_passcode;
}
