package flipboard.service;

/** The kind of section a section entry stands for. */
public enum SectionType {
    Undefined, GeneralSection, AccountHome, Magazine
}
