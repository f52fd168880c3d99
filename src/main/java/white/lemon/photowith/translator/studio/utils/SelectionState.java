/*
 * Holds a title, subtitle and index for one selectable entry, starting as empty strings and zero,
 * with plain getters and setters.
 */
package white.lemon.photowith.translator.studio.utils;

public class SelectionState {

    private String title, subtitle;

    private int index;

    public SelectionState() {
        title = "";
        subtitle = "";
        index = 0;
    }

    /**
     * Static, so one value is shared by every instance rather than kept per selection.
     */
    public static int position = 0;

    public static boolean enabled;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIndex() {
        return index;
    }

}
