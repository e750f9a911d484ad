package com.alravo.exercisebikeworkout.donate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.premium.PremiumStatus;

import com.alravo.exercisebikeworkout.ExerciseBikeWorkoutApplication;
import com.alravo.exercisebikeworkout.R;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

import java.util.ArrayList;
import java.util.List;

/**
 * The donation products through the application's Billing. A product the store does not offer is
 * listed as not available and cannot be clicked; a completed purchase makes the user premium.
 */
public class SkusActivity extends AppCompatActivity {

    public ActivityCheckout checkout;
    public ArrayAdapter<String> adapter;
    // The sku of each row, null when it cannot be bought
    public final List<Sku> rowSkus = new ArrayList<>();

    public final EmptyRequestListener<Purchase> purchaseListener = new EmptyRequestListener<Purchase>() {
        @Override
        public void onSuccess(Purchase purchase) {
            PremiumStatus.onPurchase(purchase);
            loadProducts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skus);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.skus_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sku sku = rowSkus.get(position);
                if (sku != null) {
                    checkout.startPurchaseFlow(sku, null, purchaseListener);
                }
            }
        });
        checkout = Checkout.forActivity(this, ((ExerciseBikeWorkoutApplication) getApplication()).purchaseHelper);
        checkout.start();
        loadProducts();
    }

    public void loadProducts() {
        final List<String> ids = ExerciseBikeWorkoutApplication.getDonationProductIds();
        checkout.loadInventory(Inventory.Request.create().loadAllPurchases().loadSkus(ProductTypes.IN_APP, ids), new Inventory.Callback() {
            @Override
            public void onLoaded(Inventory.Products products) {
                Inventory.Product product = products.get(ProductTypes.IN_APP);
                adapter.clear();
                rowSkus.clear();
                for (Purchase purchase : product.getPurchases()) {
                    PremiumStatus.onPurchase(purchase);
                }
                for (String id : ids) {
                    Sku sku = product.supported ? product.getSku(id) : null;
                    if (sku != null && product.isPurchased(sku)) {
                        adapter.add(getString(R.string.donate_purchased, sku.getDisplayTitle()));
                        sku = null;
                    } else if (sku != null) {
                        adapter.add(sku.getDisplayTitle() + " · " + sku.price);
                    } else {
                        adapter.add(getString(R.string.donate_not_available, id));
                    }
                    rowSkus.add(sku);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        checkout.stop();
        super.onDestroy();
    }
}
