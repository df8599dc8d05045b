package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import flipboard.app.R;

/** Writes a post: the text typed is sent with the user's choice of app. */
public class ComposeActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);
    }

    public void onSendClicked(View view) {
        String text = ((EditText) findViewById(R.id.compose_text)).getText().toString();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
        finish();
    }
}
