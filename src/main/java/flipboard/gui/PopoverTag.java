package flipboard.gui;

import flipboard.model.Contributor;

/** Who an avatar stands for: the author popover shows this. */
class PopoverTag {
    String service, imageUrl, name, screenName, description;
    Contributor sectionLink;
}
