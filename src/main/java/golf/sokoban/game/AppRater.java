/*
 * Counts launches in the "apprater" preferences and, once both the launch count and the time since
 * the first launch reach their thresholds, shows a three-button rating dialog on every later
 * launch. app_launched runs once per launch; showRateDialog uses the same preferences so the rate
 * and never buttons can set "dontshowagain", after which app_launched returns before counting. The
 * later button only dismisses, so the prompt comes back on the next launch.
 */
package golf.sokoban.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks the player to rate the game: from the 7th launch and 3 days after the first, until the
 * player rates it or says never.
 */
public class AppRater {

	private final static String APP_PNAME = "golf.sokoban.game";

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// With the flag set, launches stop being counted as well.
		if (prefs.getBoolean("dontshowagain", false)) return;

		SharedPreferences.Editor editor = prefs.edit();

		// Count this launch
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Keep the date of the first launch
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no date is stored yet, so the first launch stamps the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();

		// Both conditions must hold. For example, a 7th launch two days in waits for a launch
		// after the 3-day mark, which is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstLaunch
						+ (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
			showRateDialog(mContext, prefs);
		}
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(R.string.rate_title);
		dialog.setContentView(R.layout.rate_dialog);

		TextView tv = dialog.findViewById(R.id.TextView02);
		tv.setText(mContext.getString(R.string.rate_text_begin)
				+ mContext.getString(R.string.app_name)
				+ mContext.getString(R.string.rate_text_end));

		Button b1 = dialog.findViewById(R.id.Button01);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rate sets the flag before it opens the store page for APP_PNAME.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});

		Button b2 = dialog.findViewById(R.id.Button02);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button b3 = dialog.findViewById(R.id.Button03);
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
