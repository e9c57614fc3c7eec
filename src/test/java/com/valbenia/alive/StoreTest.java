/*
 * Each test reaches the wait screen by saving today as the prologue end, then presses option 2 for
 * the video or Go On for the purchase. setOwnedPurchase decides which purchase, if any, the
 * purchase flow finds. useWifi decides whether Prologue sets up billing at all. Together they
 * cover a failed purchase, a refused one, an accepted one, one found at launch, and none at all.
 */
package com.valbenia.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.valbenia.util.IabHelper;
import com.valbenia.util.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wait screen's two ways to the next chapter: a video ad, and the purchase of instant transmission. */
public class StoreTest extends AppTestCase {

    private Prologue waitScreen() {
        records.saveTheEnd(today());
        return launch(Prologue.class);
    }

    private void watchingAVideoUnlocksTheNextChapter() {
        Prologue prologue = waitScreen();
        press(prologue.btOption2);
        // Watching saves "0" as the prologue end, so chapter 1 is due and Prologue restarts.
        assertEquals("0", records.loadThePrologueEnd());
        assertEquals(Prologue.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void aWatchedVideoUnlocksTheNextChapter() {
        watchingAVideoUnlocksTheNextChapter();
    }

    @Test
    public void withoutARewardedVideoTheInterstitialStillUnlocksIt() {
        // With the rewarded video withheld, the same unlock must still follow.
        Chartboost.withholdRewardedVideo = true;
        watchingAVideoUnlocksTheNextChapter();
    }

    private Prologue waitScreenOnWifi() {
        useWifi();
        return waitScreen();
    }

    @Test
    public void theUnpaidPurchaseFailsWithItsToast() {
        Prologue prologue = waitScreenOnWifi();
        press(prologue.btGoOn);
        // With no owned purchase, the purchase fails with the error toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: "));
        assertFalse(records.loadInstantTransmission());
    }

    @Test
    public void aPurchaseWithAnotherPayloadIsRefused() {
        Prologue prologue = waitScreenOnWifi();
        // Its payload, "forged", differs from "petty_success", which the next test shows is
        // accepted.
        IabHelper.setOwnedPurchase(new Purchase(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, "forged"));
        press(prologue.btGoOn);
        assertEquals("Error purchasing. Authenticity verification failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(records.loadInstantTransmission());
    }

    @Test
    public void buyingAllChaptersTurnsInstantTransmissionOn() {
        Prologue prologue = waitScreenOnWifi();
        IabHelper.setOwnedPurchase(new Purchase(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, "petty_success"));
        press(prologue.btGoOn);
        assertTrue(records.loadInstantTransmission());
    }

    @Test
    public void aPurchaseFoundAtStartTurnsItOnAndRestartsPrologue() {
        // Set before launch, so the purchase is found while Prologue starts, not on a press.
        IabHelper.setOwnedPurchase(new Purchase(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, "petty_success"));
        Prologue prologue = waitScreenOnWifi();
        assertTrue(records.loadInstantTransmission());
        assertEquals(s(R.string.restart), ShadowToast.getTextOfLatestToast());
        assertEquals(Prologue.class.getName(), nextStarted(prologue));
        assertTrue(prologue.isFinishing());
    }

    @Test
    public void onASlowNetworkThereIsNoPurchaseToLaunch() {
        IabHelper.setOwnedPurchase(new Purchase(RecordManagement.ITEM_SKU_INSTANT_TRANSMISSION, "petty_success"));
        // Without useWifi, billing is not set up, so the press changes no record.
        Prologue prologue = waitScreen();
        press(prologue.btGoOn);
        assertFalse(records.loadInstantTransmission());
    }
}
