// Stand-in for EasyRecyclerViewSidebar (com.camnter.easyrecyclerviewsidebar), which is not served here.
package com.camnter.easyrecyclerviewsidebar.sections;

/** A sidebar entry shown as its letter (or short text). */
public class EasySection {

    public String letter;

    public EasySection(String letter) {
        this.letter = letter;
    }
}
