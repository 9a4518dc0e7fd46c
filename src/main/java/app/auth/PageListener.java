package app.auth;

import android.view.View;

/**
 * The auth page's settings, made by {@link Builder} under the setter names the app calls. Sizes
 * and offsets are in dp. The carrier login service draws the content view, number, login button
 * and privacy line from them.
 */
public class PageListener {
    public View contentView;
    public int statusBarColor;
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
    public String enterAnimation;
    public String exitAnimation;
    public String closeEnterAnimation;
    public String closeExitAnimation;
    public boolean dialogMode;
    public int screenOrientation;

    /** Whether the manager drops its listeners when the page ends by cancel or failure. */
    public boolean shouldRelease() {
        return true;
    }

    public static class Builder {
        private final PageListener page = new PageListener();

        public void Y(View contentView) { page.contentView = contentView; }

        public void a1(int color, boolean lightText) { page.statusBarColor = color; page.statusBarLightText = lightText; }

        public void q0(boolean hidden) { page.navHidden = hidden; }

        public void F0(int color) { page.numberColor = color; }

        public void H0(int size, boolean bold) { page.numberSize = size; page.numberBold = bold; }

        public void G0(int offsetX) { page.numberOffsetX = offsetX; }

        public void D0(int offsetY) { page.numberOffsetY = offsetY; }

        public void w0(int drawableId) { page.loginButtonBackground = drawableId; }

        public void y0(String text) { page.loginButtonText = text; }

        public void B0(int size) { page.loginButtonTextSize = size; }

        public void z0(boolean bold) { page.loginButtonTextBold = bold; }

        public void C0(int width) { page.loginButtonWidth = width; }

        public void x0(int gravity) { page.loginButtonGravity = gravity; }

        public void A0(int color) { page.loginButtonTextColor = color; }

        public void u0(int offsetY) { page.loginButtonOffsetY = offsetY; }

        public void s0(int margin) { page.loginButtonMarginLeft = margin; }

        public void t0(int margin) { page.loginButtonMarginRight = margin; }

        public void Y0(boolean checked) { page.privacyChecked = checked; }

        public void n0(String toast) { page.uncheckedToast = toast; }

        public void X0(String name, String url) { page.userTermsName = name; page.userTermsUrl = url; }

        public void Z0(String name, String url) { page.privacyTermsName = name; page.privacyTermsUrl = url; }

        public void N0(String text) { page.privacyText = text; }

        public void L0(boolean bookQuotes) { page.privacyBookQuotes = bookQuotes; }

        public void K0(boolean centered) { page.privacyCentered = centered; }

        public void M0(int linkColor, int textColor) { page.privacyLinkColor = linkColor; page.privacyTextColor = textColor; }

        public void U0(int offsetY) { page.privacyOffsetY = offsetY; }

        public void O0(int margin) { page.privacyMarginLeft = margin; }

        public void P0(int margin) { page.privacyMarginRight = margin; }

        public void W0(int size) { page.privacyTextSize = size; }

        public void o0(int color) { page.dialogTextColor = color; }

        public void p0(int color) { page.dialogLinkColor = color; }

        public void r0(boolean hidden) { page.checkboxHidden = hidden; }

        public void m0(int margin) { page.checkboxMargin = margin; }

        public void k0(int width) { page.checkboxWidth = width; }

        public void l0(int height) { page.checkboxHeight = height; }

        public void Q0(int color) { page.titleBackgroundColor = color; }

        public void S0(int color) { page.titleTextColor = color; }

        public void T0(int size) { page.titleTextSize = size; }

        public void R0(int layoutId) { page.titleLayout = layoutId; }

        public void Z(String enter, String exit) { page.enterAnimation = enter; page.exitAnimation = exit; }

        public void a0(String enter, String exit) { page.closeEnterAnimation = enter; page.closeExitAnimation = exit; }

        public void i0(boolean dialogMode) { page.dialogMode = dialogMode; }

        public void X(int orientation) { page.screenOrientation = orientation; }

        /** The page; setters called later still change it. */
        public PageListener W() { return page; }
    }
}
