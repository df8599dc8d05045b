package flipboard.service;

import flipboard.model.Contributor;
import flipboard.model.PageBoxContainer;

import java.util.List;

/** What the server sends about a section beside its items. */
public final class SectionInfo {
    public String cartUrl, token, description, partnerId, strategy;
    public boolean isMostEmailed, marksReadOnFlip, ads;
    public List<PageBoxContainer> pageBoxes;
    public List<Contributor> contributors;
    public List<Contributor> subsections;
}
