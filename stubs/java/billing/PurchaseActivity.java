/*
 * Stand-in for the in-app billing helper's PurchaseActivity (a billing service is not rebuilt
 * here). The store is set up after onCreate returns, as a real store answers later; it answers
 * unpaid: a purchase fails as cancelled unless a test's own call to setPaid(true) has made
 * purchases succeed. After a success the purchase screen closes, once the subclass has set its
 * result; after a failure the subclass closes it.
 */
package billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.UUID;

public abstract class PurchaseActivity extends Activity {

	private static boolean paid = false;

	/**
	 * For tests only: whether the stand-in store's purchases succeed.
	 */
	public static void setPaid(boolean paid) {
		PurchaseActivity.paid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				dealWithIabSetupSuccess();
			}
		});
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	protected void purchaseItem(final String sku) {
		final boolean succeeds = paid;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (succeeds) {
					dealWithPurchaseSuccess(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK,
							"Success"), new Purchase(UUID.randomUUID().toString(),
							getPackageName(), sku, System.currentTimeMillis()));
					finish();
				} else {
					dealWithPurchaseFailed(new IabResult(
							IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"));
				}
			}
		});
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
	}

	protected void dealWithPurchaseFailed(IabResult result) {
	}
}
