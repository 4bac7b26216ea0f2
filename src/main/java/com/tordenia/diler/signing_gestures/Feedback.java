/*
 * Takes a subject and a message from two text fields and, once both are non-empty, hands them to
 * an email app chosen through a system chooser, then closes itself. The action bar's up arrow acts
 * like the back button.
 */
package com.tordenia.diler.signing_gestures;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Feedback extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText subj=(EditText)findViewById(R.id.feedback_subject_name);
        final EditText msg=(EditText)findViewById(R.id.feedback_body);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Button fdback=(Button)findViewById(R.id.send_feedback);
        fdback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s=subj.getText().toString();
                String s1=msg.getText().toString();
                // Only fully empty text counts as blank, so a single space passes. Each empty
                // field gets its own error marker, and nothing is sent until both hold text.
                if(s.length()==0||s1.length()==0)
                {
                    if(s.length()==0)
                    subj.setError("Field should not be blank ");
                    if(s1.length()==0)
                    msg.setError("Field should not be blank ");
                    if(s.length()==0&&s1.length()==0)
                    {
                    subj.setError("Field should not be blank ");
                    msg.setError("Field should not be blank ");
                    }
                }
                else {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                    // addresses. The subject and body travel as the standard extras.
                    Intent emailIntent = new Intent(
                            Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + "feedback@example.com"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, s);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, s1);
                    startActivity(Intent.createChooser(emailIntent, "Send Feedback using"));
                    Feedback.this.finish();
                }

            }
        });
    }
    /**
     * Returning true reports the up navigation as handled after onBackPressed has already closed
     * the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
