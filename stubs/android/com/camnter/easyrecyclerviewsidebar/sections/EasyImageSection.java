// Stand-in for EasyRecyclerViewSidebar (com.camnter.easyrecyclerviewsidebar), which is not served here.
package com.camnter.easyrecyclerviewsidebar.sections;

/** A sidebar entry shown as an image; this stand-in draws its letter instead. */
public class EasyImageSection extends EasySection {

    public String url;
    public int imageType;
    public int defaultPosition;

    public EasyImageSection(String url, int imageType, String letter, int defaultPosition) {
        super(letter);
        this.url = url;
        this.imageType = imageType;
        this.defaultPosition = defaultPosition;
    }
}
