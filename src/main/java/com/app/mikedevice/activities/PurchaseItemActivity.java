/*
 * Runs an in-app purchase of the one item named by the "itemId" extra and relies on
 * PurchaseActivity for billing setup and callbacks. It presets a cancelled result and starts the
 * purchase once setup succeeds. On success it returns the purchase JSON, signature, order id, item
 * id and workout id with RESULT_OK; if setup or the purchase fails, it finishes, and a failed
 * purchase returns RESULT_CANCELED.
 */
package com.app.mikedevice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import billing.IabResult;
import billing.Purchase;
import billing.PurchaseActivity;

public class PurchaseItemActivity extends PurchaseActivity {

		private String itemId;
		private String activityName;
		private String orderId,packageName,productId;
		private String message;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set first so that leaving early, by back press or failure, reports a cancellation to
			// the caller.
			setResult(RESULT_CANCELED);
			Intent intent = getIntent();
			itemId = intent.getStringExtra("itemId");
			activityName = intent.getStringExtra("activityName");		
		}
		
		@Override
		protected void dealWithIabSetupFailure()
		{
			Toast.makeText(getApplicationContext(), "Sorry buying a passport is not available at this current time", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		@Override
		protected void dealWithIabSetupSuccess() {
			
				System.out.println("itemidddddddddddddddddddddddddddddddddddddddddddddd"+itemId);
				
					// itemId is set in onCreate, so a launch without the extra passes null here.
					purchaseItem(itemId);				
			
			
		}
		
		@Override
		protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
		{
			super.dealWithPurchaseSuccess(result, info);
			Intent data = new Intent();
			data.putExtra("INAPP_PURCHASE_DATA", info.getOriginalJson());
			data.putExtra("INAPP_DATA_SIGNATURE", info.getSignature());
			data.putExtra("ORDER_ID", info.getOrderId());
			// Both ids are read again from the launching intent; "workoutId" is read only here, so
			// WORKOUTID is null unless the caller put it in the launch intent.
			data.putExtra("INAPP_ID", getIntent().getStringExtra("itemId"));
			data.putExtra("WORKOUTID", getIntent().getStringExtra("workoutId"));
			setResult(RESULT_OK, data);
			Log.v("", "purchase info.." + info.getSignature());
			orderId = info.getOrderId();
			packageName =info.getPackageName();
			productId = info.getSku();
		}
		
		@Override
		protected void dealWithPurchaseFailed(IabResult result)
		{
			super.dealWithPurchaseFailed(result);
			// Replaces any result the base call may have set, then closes the screen.
			setResult(RESULT_CANCELED);
			finish();
		}
}
