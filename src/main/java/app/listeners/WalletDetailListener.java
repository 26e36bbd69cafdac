/*
 * Callback interface whose one method receives a single wallet detail string.
 */
package app.listeners;

public interface WalletDetailListener {
    void updateWalletDetailListener(String walletDetail);

}
