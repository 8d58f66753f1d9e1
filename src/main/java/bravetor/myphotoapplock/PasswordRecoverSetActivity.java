package bravetor.myphotoapplock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

/**
 * After a new passcode: the user picks a security question and answers it. Both are stored as one
 * JSON pair under NewPassword.QUESTIONANSWER, the password counts as set, and the app goes on.
 */
public class PasswordRecoverSetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recover_set);
        final Spinner question = findViewById(R.id.spQuestion);
        final EditText answer = findViewById(R.id.etAnswer);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = answer.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(PasswordRecoverSetActivity.this, R.string.empty_answer, Toast.LENGTH_SHORT).show();
                    return;
                }
                String pair = new Gson().toJson(new String[]{question.getSelectedItem().toString(), text});
                getSharedPreferences("MyPreferences", MODE_PRIVATE).edit()
                        .putString(NewPassword.QUESTIONANSWER, pair)
                        .putBoolean("is_password_set", true).commit();
                startActivity(new Intent(PasswordRecoverSetActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
