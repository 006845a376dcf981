/*
 * Callbacks for promo page touches: press, tap with promo type and ID, and long press.
 */
package id.co.mirafen.Activities.Home.Promo;

public interface Listener_Promo {
    void promoTouchDown();
    void promoTouchUp(String promoType,String promoId);
    void promoTouchLong();
}
