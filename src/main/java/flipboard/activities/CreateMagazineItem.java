package flipboard.activities;

/** The last entry of the share screen's magazines: a page that opens the magazine form. */
final class CreateMagazineItem {
}
