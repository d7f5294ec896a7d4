/*
 * Drives the menu and the screens it opens through the PanelTestSupport rule. Menu taps are
 * checked by the intent each one starts. Account info is read from a served profile, or the
 * no-internet view shows when the server is stopped. Content pages built from markdown assets are
 * compared block by block. blocks and describe flatten each block into its class name and its
 * texts with style spans, the form the expected strings are written in. The FAQ test reads the
 * adapter's items and follows a question to its content page; the terms test checks the web view's
 * asset url.
 */
package nl.welmerix.nipobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.text.style.URLSpan;
import android.widget.TextView;
import app.faq.FaqAdapter;
import app.faq.FaqItem;
import java.util.ArrayList;
import java.util.List;
import nl.welmerix.nipobase.presentation.account.AccountInfoActivity;
import nl.welmerix.nipobase.presentation.content.ContentActivity;
import nl.welmerix.nipobase.presentation.disclaimer.DisclaimerActivity;
import nl.welmerix.nipobase.presentation.faq.FaqActivity;
import nl.welmerix.nipobase.presentation.menu.MenuActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu and the screens it opens: account info, the about page, FAQ and the terms page. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    @Rule
    public final PanelTestSupport panel = new PanelTestSupport();

    /**
     * Taps a menu entry by its label and returns the class name of the activity the tap started.
     */
    private String open(MenuActivity menu, int item) throws InterruptedException {
        PanelTestSupport.tap(menu, menu.getString(item));
        return panel.nextStarted().getComponent().getClassName();
    }

    @Test
    public void eachItemOpensItsScreenAndTheNotificationSwitchIsStored() throws Exception {
        MenuActivity menu = panel.start(MenuActivity.class);
        PanelTestSupport.tap(menu, menu.getString(R.string.menu_about));
        Intent about = panel.nextStarted();
        assertEquals(ContentActivity.class.getName(), about.getComponent().getClassName());
        // The about entry opens ContentActivity, with the markdown asset named in an extra.
        assertEquals("about.md", about.getStringExtra("CONTENT_FILENAME_EXTRA"));
        assertEquals(AccountInfoActivity.class.getName(), open(menu, R.string.menu_account));
        PanelTestSupport.tap(menu, menu.getString(R.string.menu_contact));
        // The contact entry starts an intent that carries the mail intent in EXTRA_INTENT, as a
        // chooser does.
        Intent mail = panel.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Scheme and scheme-specific part together rebuild the mailto address.
        assertEquals("mailto:info@panel.example", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals(FaqActivity.class.getName(), open(menu, R.string.menu_faq));
        // Only the end of the class name is compared for the licenses screen.
        assertTrue(open(menu, R.string.menu_licenses).endsWith("OssLicensesMenuActivity"));
        assertEquals(DisclaimerActivity.class.getName(), open(menu, R.string.menu_disclaimer));

        String notifications = "nl.welmerix.nipobase.data.account.notificationsEnabled";
        assertTrue(menu.getUi().notificationSwitch.isChecked());
        // Each tap on the label flips the stored flag. The reads use opposite defaults, false
        // expected after reading with default true and true after default false, so each assertion
        // passes only if the tap wrote the value.
        PanelTestSupport.tap(menu, menu.getString(R.string.menu_notifications));
        assertFalse(panel.preferences.getBoolean(notifications, true));
        PanelTestSupport.tap(menu, menu.getString(R.string.menu_notifications));
        assertTrue(panel.preferences.getBoolean(notifications, false));
    }

    @Test
    public void accountInfoShowsTheMembersProfile() throws Exception {
        panel.serve();
        panel.logInAnneke();
        AccountInfoActivity account = panel.start(AccountInfoActivity.class);
        // A filled first label marks the profile as loaded.
        panel.waitFor("the profile", () -> account.getUi().firstLabel.length() > 0);
        assertTrue(PanelTestSupport.texts(account).toString(), PanelTestSupport.texts(account).containsAll(List.of("Naam: Anneke de Vries", "Geslacht: Vrouw",
                "E-mailadres: anneke.devries@example.org", "Postcode: 3511 AB", "Woonplaats: Utrecht")));
        assertFalse(account.getUi().noInternetView.isShown());
    }

    @Test
    public void accountInfoShowsNoInternetWhenTheServerIsDown() throws Exception {
        // Started and stopped at once, so the app's requests fail to connect.
        panel.serve().stop();
        panel.logInAnneke();
        AccountInfoActivity account = panel.start(AccountInfoActivity.class);
        panel.waitFor("the no-internet view", () -> account.getUi().noInternetView.isShown());
        assertFalse(account.getUi().infoContainer.isShown());
        assertTrue(PanelTestSupport.texts(account).contains(account.getString(R.string.no_internet_text)));
    }

    /** The blocks of the content page: each shown text, with the spans of its styled parts. */
    private static List<String> blocks(Activity page) {
        // One entry per direct child of the content container, e.g. "TextView[Privacy]"; all texts
        // inside a group child are joined in that child's list.
        List<String> blocks = new ArrayList<>();
        ViewGroup container = page.findViewById(R.id.content_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View block = container.getChildAt(i);
            List<String> texts = new ArrayList<>();
            describe(block, texts);
            blocks.add(block.getClass().getSimpleName() + texts);
        }
        return blocks;
    }

    /** A view's texts, each with its styled parts as {span text}; links with their address. */
    private static void describe(View view, List<String> texts) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            StringBuilder described = new StringBuilder(text);
            // A plain string has no spans. Only spans from android.text.style are printed, so
            // markers from other packages are left out.
            Object[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), Object.class) : new Object[0];
            for (Object span : spans) {
                if (span.getClass().getPackage().getName().equals("android.text.style")) {
                    // Each span prints as {name text}, with "Span" dropped from the class name, so
                    // a StyleSpan over "dit" gives "{Style dit}"; a URLSpan adds "=" and its
                    // address.
                    described.append(" {").append(span.getClass().getSimpleName().replace("Span", ""))
                            .append(span instanceof URLSpan ? "=" + ((URLSpan) span).getURL() : "").append(' ')
                            .append(text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span))).append('}');
                }
            }
            texts.add(described.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aboutPageRendersTheAsset() throws Exception {
        Activity page = panel.start(ContentActivity.class, new Intent(panel.app, ContentActivity.class)
                .putExtra("CONTENT_FILENAME_EXTRA", "about.md"));
        assertEquals(List.of("TextView[Over het panel]",
                "TextView[Het panel is een groep mensen die regelmatig meedoet aan korte vragenlijsten. Met jouw mening helpen we"
                        + " organisaties hun diensten te verbeteren. {Style regelmatig}]",
                "TextView[Hoe werkt het?]",
                "LinearLayout[1. Je ontvangt een uitnodiging voor een vragenlijst., 2. Je vult de vragenlijst in wanneer het jou"
                        + " uitkomt., 3. Je spaart punten voor elke ingevulde vragenlijst.]",
                "TextView[Wat levert het op?]",
                "LinearLayout[Punten die je kunt inwisselen, Kans op extra punten met het rad, Draai na elke vragenlijst,"
                        + " Invloed op nieuwe producten en diensten]",
                "TextView[Je antwoorden worden altijd vertrouwelijk behandeld en nooit aan je naam gekoppeld. {Quote Je"
                        + " antwoorden worden altijd vertrouwelijk behandeld en nooit aan je naam gekoppeld.}]",
                "View[]", "TextView[Privacy]",
                "TextView[Lees meer over hoe we met je gegevens omgaan op onze privacypagina. De oude nieuwe voorwaarden gelden"
                        + " vanaf 1 januari. Je panelnummer staat in de app onder Accountgegevens. {URL=https://panel.example/privacy"
                        + " onze privacypagina} {Strikethrough oude} {Typeface Accountgegevens}]",
                "ImageView[]", "TextView[Technische gegevens]", "HorizontalScrollView[Versie: 1.0\nPlatform: Android]",
                "TextView[Contact]", "TextView[Vragen? Kies in het menu voor Contact. {Style Contact}]",
                "TextView[Laatst bijgewerkt: 1 januari]"), blocks(page));
        // Children 0, 1 and 2 are the title, the first paragraph and the first heading, per the
        // expected list above.
        ViewGroup blocks = page.findViewById(R.id.content_container);
        float title = ((TextView) blocks.getChildAt(0)).getTextSize();
        float heading = ((TextView) blocks.getChildAt(2)).getTextSize();
        // Text size must fall from title to heading to body text.
        assertTrue(title > heading && heading > ((TextView) blocks.getChildAt(1)).getTextSize());
    }

    @Test
    public void numberedItemKeepsItsLinkAndStyling() throws Exception {
        ContentActivity page = panel.start(ContentActivity.class, new Intent(panel.app, ContentActivity.class)
                .putExtra("CONTENT_FILENAME_EXTRA", "about.md"));
        // showContent renders the given markdown straight into the open page, replacing the blocks
        // from the asset.
        page.presenter.showContent("1. Lees **dit** op [de site](https://panel.example/)");
        // The numbered row keeps both the bold span and the link with its address.
        assertEquals(List.of("LinearLayout[1. Lees dit op de site {Style dit} {URL=https://panel.example/ de site}]"), blocks(page));
    }

    @Test
    public void faqListsTheGroupsAndQuestionsAndAQuestionOpensItsAnswer() throws Exception {
        FaqActivity faq = panel.start(FaqActivity.class);
        List<String> rows = new ArrayList<>();
        // getValue yields the adapter, whose items mix text, group and question entries.
        for (Object item : (List<?>) ((FaqAdapter) faq.adapterLazy.getValue()).items) {
            // Groups get a "# " prefix, so the expected list shows where each group starts; any
            // other item is cast to FaqQuestion.
            rows.add(item instanceof FaqItem.FaqText ? ((FaqItem.FaqText) item).title
                    : item instanceof FaqItem.FaqGroup ? "# " + ((FaqItem.FaqGroup) item).text : ((FaqItem.FaqQuestion) item).text);
        }
        assertEquals(List.of("Veelgestelde vragen", "# Meedoen", "Hoe word ik lid van het panel?", "Hoe vaak krijg ik een vragenlijst?",
                "Kan ik stoppen met een vragenlijst?", "# Punten", "Hoe spaar ik punten?", "Waar zie ik mijn punten?",
                "# Locatieonderzoek", "Wat is het locatieonderzoek?"), rows);
        assertTrue(PanelTestSupport.texts(faq).containsAll(List.of("Meedoen", "Hoe word ik lid van het panel?")));

        PanelTestSupport.tap(faq, "Hoe word ik lid van het panel?");
        // Starts a ContentActivity from exactly the intent the tap produced.
        Activity answer = panel.start(ContentActivity.class, panel.nextStarted());
        assertEquals(List.of("TextView[Hoe word ik lid van het panel?]", "TextView[Je wordt lid door je aan te melden op de"
                + " website van het panel. Daarna kun je inloggen in de app met je gebruikersnaam en wachtwoord."
                + " {Style gebruikersnaam} {Style wachtwoord}]"), blocks(answer));
    }

    @Test
    public void termsPageLoadsTheTermsAsset() throws Exception {
        DisclaimerActivity terms = panel.start(DisclaimerActivity.class);
        WebView web = terms.findViewById(R.id.disclaimer_web_view);
        // Only the url the web view was asked to load is checked here, so the asset itself is read
        // to check its heading.
        assertEquals("file:///android_asset/terms.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(terms.getAssets().open("terms.html").readAllBytes(), "UTF-8").contains("<h1>Gebruiksvoorwaarden</h1>"));
    }
}
