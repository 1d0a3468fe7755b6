/*
 * Stand-in for the in-app billing helper's Purchase: what PurchaseItemActivity reads. The
 * stand-in store signs nothing, so the signature is empty.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String orderId, packageName, sku, originalJson;

	Purchase(String orderId, String packageName, String sku, long purchaseTime) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		try {
			originalJson = new JSONObject().put("orderId", orderId)
					.put("packageName", packageName).put("productId", sku)
					.put("purchaseTime", purchaseTime).put("purchaseState", 0).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return "";
	}
}
