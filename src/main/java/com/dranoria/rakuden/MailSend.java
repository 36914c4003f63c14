package com.dranoria.rakuden;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Emergency mail. Gets an access token through OAuth2GoogleActivity, then sends the mail from the
 * stored gmail address to every address set in mailto1 to mailto5. The "ope" extra passes on
 * the operation: none for the emergency mail, 2 to delete the account, 3 for a test mail.
 */
public class MailSend extends Activity {
	private int ope = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ope = getIntent().getIntExtra("ope", 0);
		Intent intent = new Intent(this, OAuth2GoogleActivity.class);
		intent.putExtra("", ope);
		startActivityForResult(intent, OAuth2GoogleActivity.REQCODE_OAUTH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OAuth2GoogleActivity.REQCODE_OAUTH && resultCode == RESULT_OK) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			String recipients = "";
			for (int i = 1; i <= 5; i++) {
				String mailto = sp.getString("mailto" + i, "");
				if (!mailto.equals("")) {
					recipients += (recipients.equals("") ? "" : ",") + mailto;
				}
			}
			GmailSendHelper helper = new GmailSendHelper(this, sp.getString("gmail", ""),
					data.getStringExtra(OAuth2GoogleActivity.ACCESS_TOKEN), ope);
			if (ope == 3) {
				helper.sendHtmlMailAsync(getString(R.string.mail_sub_test), getString(R.string.mail_body_test), recipients);
			} else {
				helper.sendHtmlMailAsync(getString(R.string.mail_sub), getString(R.string.mail_body), recipients);
			}
		}
		finish();
	}
}
