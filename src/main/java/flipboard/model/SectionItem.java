/*
 * Section entry, type code 7, built from a search navigator or a binary item; each constructor
 * copies title, label, key and owner details and picks a SectionType.
 */
package flipboard.model;

import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionType;

public class SectionItem extends BaseItem {
	public boolean locked;
	public transient SectionType sectionType = SectionType.Undefined;
	public long createdAt;
	public long updatedAt;

	public String feedUrl;

	public String icon;
	public boolean showTitle;
	public float opacity;
	public float padding;

	public float weight;
	public String description;
	public String footer;

	public String slug;
	public String summary;

	public SectionItem() {

	}

	public SectionItem(SearchNavigator searchNavigator) {
		this.title = searchNavigator.getTitle();
		this.label = searchNavigator.getLabel();
		this.key = searchNavigator.getKey();
		this.sectionType = SectionType.GeneralSection;

		// Without an entry the section stays GeneralSection and its owner fields stay unset.
		ItemEntry entry = searchNavigator.getEntry();
		if (entry != null) {
			if (searchNavigator.isAccountHome()) {
				// The account must be found, since its display name is read without a null check.
				Account account = FlipboardManager.instance.getAccountService().getAccount(searchNavigator.getAccountId());
				this.ownerName = account.getDisplayName();
				sectionType = SectionType.AccountHome;
			} else {
				this.ownerName = entry.ownerName;
			}

			this.ownerAvatar = entry.ownerAvatar;
			this.extra = entry.extra;
		}

	}

	public SectionItem(BinaryItem item) {
		title = item.title;
		label = item.label;
		key = item.getKey();
		// A binary item always yields a Magazine section.
		sectionType = SectionType.Magazine;
		ownerName = item.getOwnerName();
	}

	@Override
	public int getItemType() {
		return 7;
	}

}
