package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.json.JsonSerializer;

/**
 * Asks the user whether to accept an invitation link to contribute to a section (".../invite/ID?token=T");
 * accepting returns the invitation as the JSON "extra_invite" (sectionIdentifier, token).
 */
public class InviteActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);
    }

    public void onAcceptInviteClicked(View view) {
        Uri link = getIntent().getData();
        JsonMap invite = new JsonMap();
        invite.put("sectionIdentifier", link.getLastPathSegment());
        invite.put("token", link.getQueryParameter("token"));
        setResult(RESULT_OK, new Intent().putExtra("extra_invite", JsonSerializer.serialize(invite)));
        finish();
    }

    public void onDeclineInviteClicked(View view) {
        finish();
    }
}
