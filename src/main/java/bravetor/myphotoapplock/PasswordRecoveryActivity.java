/*
 * Shows the security question that PasswordRecoverSetActivity stored as a two-string JSON array
 * and checks the typed answer against its second element. The first element is the question shown.
 * Only a non-empty, matching answer leads on to NewPassword.
 */
package bravetor.myphotoapplock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

/**
 * Forgotten passcode: shows the stored security question; its answer (case aside) opens
 * NewPassword to set a new passcode.
 */
public class PasswordRecoveryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        // The default is a two-element JSON array, so pair[0] and pair[1] exist even when no pair
        // was saved; the question then shows blank.
        String stored = getSharedPreferences("MyPreferences", MODE_PRIVATE).getString(NewPassword.QUESTIONANSWER, "[\"\",\"\"]");
        final String[] pair = new Gson().fromJson(stored, String[].class);
        ((TextView) findViewById(R.id.txtQuestion)).setText(pair[0]);
        final EditText answer = findViewById(R.id.etAnswer);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces around the answer do not count. Matching also ignores case,
                // so "Paris " matches a stored "paris".
                String text = answer.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(PasswordRecoveryActivity.this, R.string.empty_answer, Toast.LENGTH_SHORT).show();
                } else if (!text.equalsIgnoreCase(pair[1])) {
                    Toast.makeText(PasswordRecoveryActivity.this, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(PasswordRecoveryActivity.this, NewPassword.class));
                    // Finishing removes this screen, so Back from NewPassword does not return to
                    // the question.
                    finish();
                }
            }
        });
    }
}
