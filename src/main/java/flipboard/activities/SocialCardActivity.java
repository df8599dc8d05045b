/*
 * Shows one feed item, with its section, in a SocialCardFragment, and relays the layout's click
 * handlers. On first creation the fragment gets the item, plus source details when launched from
 * the stream; after a restore it is looked up by tag. The item handlers act only when the clicked
 * view's tag holds the expected type.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.service.SectionMeta;
import flipboard.util.FlipLogger2;
import flipboard.util.ItemActions;

public class SocialCardActivity extends FeedActivity {
	private static FlipLogger2 LOG = FlipLogger2.getLogger("compose");
	SocialCardFragment cardFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.social_card_activity_layout);
		// Without an item there is nothing to show, so the activity closes right after setting
		// its layout.
		if (feedItem == null) {
			finish();
			return;
		}
		if(savedInstanceState == null) {
			cardFragment = new SocialCardFragment();
			cardFragment.setSection(feedSection);
			cardFragment.setItem(feedItem);

			// Source details are passed only when the launch flag is set in the intent.
			if (getIntent().getBooleanExtra("launched_by_sstream", false)) {
				String originSectionId = getIntent().getStringExtra("extra_origin_section_id");
				Bundle bundleExtra = getIntent().getBundleExtra("extra_content_discovery_from_source");
				String flipboardButtonTitle = getIntent().getStringExtra("extra_flipboard_button_title");
				cardFragment.setSourceInfo(feedItem, originSectionId, bundleExtra, flipboardButtonTitle);
			}

			getSupportFragmentManager().beginTransaction().add(R.id.main_container, cardFragment, "social_card").commit();
		} else {
			cardFragment = (SocialCardFragment) getSupportFragmentManager().findFragmentByTag("social_card");
		}
	}

	public void send(View v) {
		// cardFragment stays null when the activity closed early for lack of an item.
		if (cardFragment != null) {
			cardFragment.send(v);
		}
	}

	public void onCommentClicked(View v) {
		// The item comes from the clicked view's tag; a missing or differently typed tag is
		// ignored.
		if (v.getTag() != null && v.getTag() instanceof FeedItem) {
			ItemActions.comment((FeedItem) v.getTag(), feedSection, this);
		}
	}

	public void onLikeClicked(View v) {
		if (v.getTag() != null && v.getTag() instanceof FeedItem) {
			ItemActions.toggleLike((FeedItem) v.getTag(), this, null);
		}
	}

	public void onFlipItClicked(View v) {
		if (v.getTag() != null && v.getTag() instanceof FeedItem) {
			FeedItem item = (FeedItem) v.getTag();
			ItemActions.flipIt(this, item);
		}
	}

	public void onShareClicked(View v) {
		if (v.getTag() != null && v.getTag() instanceof FeedItem) {
			FeedItem item = (FeedItem) v.getTag();
			ItemActions.share(this, null, item);
		}
	}

	public void onAuthorClicked(View v) {
		if (v.getTag() != null && v.getTag() instanceof Contributor) {
			Contributor contributor = (Contributor) v.getTag();
			// The author's section opens with an empty extras bundle.
			ItemActions.openSection(new SectionMeta(contributor), this, new Bundle());
		}
	}

}
