/*
 * Shows a full-screen ad built from three intent extras: createIntent packs an image URL, a link
 * and a message, and onCreate reads them back under the same keys. Picasso loads the image
 * asynchronously, and tapping it opens the link in whatever app handles ACTION_VIEW. The message
 * view is hidden when there is no text, and the close button finishes the activity.
 */
package alritra.appmaisters.com.alritra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the custom ad: its image, which opens the ad's link, and its message.
 */
public class AdActivity extends AppCompatActivity {

    /**
     * createIntent and onCreate share these keys; changing a key on only one side leaves that
     * value null when it is read.
     */
    private static final String EXTRA_IMAGE_URL = "image_url";
    private static final String EXTRA_AD_LINK = "ad_link";
    private static final String EXTRA_FRIENDLY_MESSAGE = "friendly_message";

    public static Intent createIntent(Context context, String imageUrl, String adLink, String friendlyMessage) {
        return new Intent(context, AdActivity.class)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
                .putExtra(EXTRA_AD_LINK, adLink)
                .putExtra(EXTRA_FRIENDLY_MESSAGE, friendlyMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        final Intent intent = getIntent();

        ImageView image = (ImageView) findViewById(R.id.ad_image);
        Picasso.with(this).load(intent.getStringExtra(EXTRA_IMAGE_URL)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(EXTRA_AD_LINK))));
            }
        });

        TextView message = (TextView) findViewById(R.id.ad_message);
        String friendlyMessage = intent.getStringExtra(EXTRA_FRIENDLY_MESSAGE);
        // isEmpty covers both a missing extra (null) and an empty string. GONE also removes the
        // message's layout space, which INVISIBLE would keep.
        if (TextUtils.isEmpty(friendlyMessage)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(friendlyMessage);
        }

        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
