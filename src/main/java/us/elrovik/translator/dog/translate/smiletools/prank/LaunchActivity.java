/*
 * Reads free text, counts its whitespace-separated words and opens TranslatedActivity with that
 * count as the "time" extra.
 */
package us.elrovik.translator.dog.translate.smiletools.prank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class LaunchActivity extends Activity
{
	// Publisher's store name that TranslatedActivity's More button searches for
	public static String PUB="PUBLISHER_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		final EditText text = findViewById(R.id.text);
		findViewById(R.id.translate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback lasts one second a word
				String words = text.getText().toString().trim();
				Intent intent = new Intent(LaunchActivity.this, TranslatedActivity.class);
				// Trimming first keeps a leading space from adding an empty token, and blank input
				// is sent as 0 because splitting an empty string still yields one element; " Good
				// boy, sit " gives 3.
				intent.putExtra("time", words.isEmpty() ? 0 : words.split("\\s+").length);
				startActivity(intent);
			}
		});
	}
}
