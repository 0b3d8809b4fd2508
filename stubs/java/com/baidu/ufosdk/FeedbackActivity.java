// Stand-in for the feedback SDK's feedback screen (com.baidu.ufosdk): a title, a text field
// (R.id.ufo_feedback_text) and a send button (R.id.ufo_feedback_send); sending non-empty text
// thanks the user and closes the screen. No feedback server is reached.
package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.R;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.ufo_feedback_title);
        root.addView(title);
        final EditText text = new EditText(this);
        text.setId(R.id.ufo_feedback_text);
        text.setHint(R.string.ufo_feedback_hint);
        root.addView(text);
        Button send = new Button(this);
        send.setId(R.id.ufo_feedback_send);
        send.setText(R.string.ufo_feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(text.getText().toString().trim())) {
                    Toast.makeText(FeedbackActivity.this, R.string.ufo_feedback_thanks, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        root.addView(send);
        setContentView(root);
    }
}
