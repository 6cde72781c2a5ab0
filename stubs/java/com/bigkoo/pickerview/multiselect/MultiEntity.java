// Stand-in for the multi-select list shipped in the app's copy of the picker library
// (com.bigkoo.pickerview.multiselect): one entry with its title and checked state.
package com.bigkoo.pickerview.multiselect;

public class MultiEntity {
    private final String title;
    private boolean selected;

    public MultiEntity(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
