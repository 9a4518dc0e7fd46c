/*
 * Holds every setting of the login auth page as public mutable fields. A Builder fills them in,
 * and each of its setters writes one field or a fixed pair of fields. Builder keeps a single
 * PageListener, and build() hands out that very object, so the builder and the page share state.
 * Fields that are never set keep Java's defaults: 0 for sizes, offsets, colours and ids, false for
 * flags, and null for text and the content view. Nothing in the class supplies any other default.
 * shouldRelease tells the manager what to do with its listeners when the page ends badly.
 */
package app.auth;

import android.view.View;

/**
 * The auth page's settings, made by {@link Builder} under the setter names the app calls. Sizes
 * and offsets are in dp. The carrier login service draws the content view, number, login button
 * and privacy line from them.
 */
public class PageListener {
    /**
     * The app's own view for the page body; it stays null unless setContentView is called, and the
     * reference is stored as given.
     */
    public View contentView;
    public int statusBarColor;
    /**
     * Set only together with statusBarColor through setStatusBar, so a caller who changes one must
     * pass the other again.
     */
    public boolean statusBarLightText;
    public boolean navHidden;
    public int numberColor;
    public int numberSize;
    public boolean numberBold;
    public int numberOffsetX;
    public int numberOffsetY;
    public int loginButtonBackground;
    public String loginButtonText;
    public int loginButtonTextSize;
    public boolean loginButtonTextBold;
    public int loginButtonWidth;
    public int loginButtonGravity;
    public int loginButtonTextColor;
    public int loginButtonOffsetY;
    public int loginButtonMarginLeft;
    public int loginButtonMarginRight;
    public boolean privacyChecked;
    public String uncheckedToast;
    /**
     * setUserTerms and setPrivacyTerms always write a name and its URL together, so each name
     * stays matched to its URL.
     */
    public String userTermsName;
    public String userTermsUrl;
    public String privacyTermsName;
    public String privacyTermsUrl;
    /** The privacy line; $$ marks the operator's terms. */
    public String privacyText;
    public boolean privacyBookQuotes;
    public boolean privacyCentered;
    public int privacyLinkColor;
    public int privacyTextColor;
    public int privacyOffsetY;
    public int privacyMarginLeft;
    public int privacyMarginRight;
    public int privacyTextSize;
    public int dialogTextColor;
    public int dialogLinkColor;
    public boolean checkboxHidden;
    public int checkboxMargin;
    public int checkboxWidth;
    public int checkboxHeight;
    public int titleBackgroundColor;
    public int titleTextColor;
    public int titleTextSize;
    public int titleLayout;
    /**
     * Animations are stored as the strings given; setAnimations writes the enter and exit pair,
     * and setCloseAnimations writes the close pair.
     */
    public String enterAnimation;
    public String exitAnimation;
    public String closeEnterAnimation;
    public String closeExitAnimation;
    public boolean dialogMode;
    public int screenOrientation;

    /** Whether the manager drops its listeners when the page ends by cancel or failure. */
    public boolean shouldRelease() {
        // Answers true unconditionally; neither the class nor the method is final, so a subclass
        // can override this to keep the listeners.
        return true;
    }

    public static class Builder {
        /**
         * The one instance every setter writes to; it is created with the builder and never
         * replaced, so one Builder yields one page.
         */
        private final PageListener page = new PageListener();

        public void setContentView(View contentView) { page.contentView = contentView; }

        public void setStatusBar(int color, boolean lightText) { page.statusBarColor = color; page.statusBarLightText = lightText; }

        public void setNavHidden(boolean hidden) { page.navHidden = hidden; }

        public void setNumberColor(int color) { page.numberColor = color; }

        /**
         * Size and boldness are set in one call; there is no setter for boldness alone.
         */
        public void setNumberSize(int size, boolean bold) { page.numberSize = size; page.numberBold = bold; }

        public void setNumberOffsetX(int offsetX) { page.numberOffsetX = offsetX; }

        public void setNumberOffsetY(int offsetY) { page.numberOffsetY = offsetY; }

        public void setLoginButtonBackground(int drawableId) { page.loginButtonBackground = drawableId; }

        public void setLoginButtonText(String text) { page.loginButtonText = text; }

        public void setLoginButtonTextSize(int size) { page.loginButtonTextSize = size; }

        public void setLoginButtonTextBold(boolean bold) { page.loginButtonTextBold = bold; }

        public void setLoginButtonWidth(int width) { page.loginButtonWidth = width; }

        public void setLoginButtonGravity(int gravity) { page.loginButtonGravity = gravity; }

        public void setLoginButtonTextColor(int color) { page.loginButtonTextColor = color; }

        public void setLoginButtonOffsetY(int offsetY) { page.loginButtonOffsetY = offsetY; }

        public void setLoginButtonMarginLeft(int margin) { page.loginButtonMarginLeft = margin; }

        public void setLoginButtonMarginRight(int margin) { page.loginButtonMarginRight = margin; }

        public void setPrivacyChecked(boolean checked) { page.privacyChecked = checked; }

        public void setUncheckedToast(String toast) { page.uncheckedToast = toast; }

        public void setUserTerms(String name, String url) { page.userTermsName = name; page.userTermsUrl = url; }

        public void setPrivacyTerms(String name, String url) { page.privacyTermsName = name; page.privacyTermsUrl = url; }

        public void setPrivacyText(String text) { page.privacyText = text; }

        public void setPrivacyBookQuotes(boolean bookQuotes) { page.privacyBookQuotes = bookQuotes; }

        public void setPrivacyCentered(boolean centered) { page.privacyCentered = centered; }

        /**
         * The first argument is the link colour and the second the plain text colour; swapping the
         * arguments swaps the two fields.
         */
        public void setPrivacyColors(int linkColor, int textColor) { page.privacyLinkColor = linkColor; page.privacyTextColor = textColor; }

        public void setPrivacyOffsetY(int offsetY) { page.privacyOffsetY = offsetY; }

        public void setPrivacyMarginLeft(int margin) { page.privacyMarginLeft = margin; }

        public void setPrivacyMarginRight(int margin) { page.privacyMarginRight = margin; }

        public void setPrivacyTextSize(int size) { page.privacyTextSize = size; }

        public void setDialogTextColor(int color) { page.dialogTextColor = color; }

        public void setDialogLinkColor(int color) { page.dialogLinkColor = color; }

        /**
         * Hiding the checkbox only sets this flag; privacyChecked keeps whatever was set
         * separately.
         */
        public void setCheckboxHidden(boolean hidden) { page.checkboxHidden = hidden; }

        public void setCheckboxMargin(int margin) { page.checkboxMargin = margin; }

        public void setCheckboxWidth(int width) { page.checkboxWidth = width; }

        public void setCheckboxHeight(int height) { page.checkboxHeight = height; }

        public void setTitleBackgroundColor(int color) { page.titleBackgroundColor = color; }

        public void setTitleTextColor(int color) { page.titleTextColor = color; }

        public void setTitleTextSize(int size) { page.titleTextSize = size; }

        public void setTitleLayout(int layoutId) { page.titleLayout = layoutId; }

        public void setAnimations(String enter, String exit) { page.enterAnimation = enter; page.exitAnimation = exit; }

        public void setCloseAnimations(String enter, String exit) { page.closeEnterAnimation = enter; page.closeExitAnimation = exit; }

        public void setDialogMode(boolean dialogMode) { page.dialogMode = dialogMode; }

        public void setScreenOrientation(int orientation) { page.screenOrientation = orientation; }

        /** The page; setters called later still change it. */
        public PageListener build() { return page; }
    }
}
