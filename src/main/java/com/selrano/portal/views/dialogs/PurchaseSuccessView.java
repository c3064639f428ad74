/*
 * Confirms a completed purchase by showing its time, a product line and a title. It has a close
 * button and a second button that opens the app's page in the store. showDialog passes the
 * activity, the PurchaseInfo, an optional ProductInfo, a ProductState fallback and the title
 * through setData, and onCreateDialog reads them to fill the layout. The product line comes from
 * ProductInfo when one is given and otherwise from the ProductState's title resource and price.
 * onCreate closes an instance the framework recreates without setData.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.net.util.DateUtils;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.R;
import com.selrano.portal.iabutils.IabUtil;
import com.selrano.portal.iabutils.PurchaseInfo;
import com.selrano.portal.iabutils.ProductInfo;

import java.util.Date;

public class PurchaseSuccessView extends DialogFragment {
    String title;
    FragmentActivity activity;
    PurchaseInfo purchase;
    IabUtil.ProductState productLabel;
    ProductInfo product;

    public static void showDialog(FragmentActivity a, PurchaseInfo purchase, ProductInfo product, IabUtil.ProductState productLabel, String title) {
        FragmentManager fm = a.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("dialog_purchaseSuccessView");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ft.addToBackStack(null);
        PurchaseSuccessView dialog = new PurchaseSuccessView();
        dialog.setData(a, purchase, product, productLabel, title);
        dialog.show(ft, "dialog_purchaseSuccessView");
    }

    /**
     * purchase must be non-null because its time is read without a check; productLabel is needed
     * only when product is null.
     */
    public void setData(FragmentActivity a, PurchaseInfo purchase, ProductInfo product, IabUtil.ProductState productLabel, String title) {
        this.activity = a;
        this.purchase = purchase;
        this.product = product;
        this.productLabel = productLabel;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework (rotation, process restore), the dialog has lost what setData
        // gave it, so it closes instead of building a dialog from nothing.
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The purchase time below is passed to new Date, which takes milliseconds since the epoch,
        // and is formatted as day/month/year with 24-hour hours and minutes.
        View view = inflater.inflate(R.layout.dialog_purchase_success_view, null);
        ((TextView) view.findViewById(R.id.satinAlmaTarihi)).setText(DateUtils.formatDate(new Date(purchase.getPurchaseTime()), "dd/MM/yyyy HH:mm"));
        // Both branches build the same shape, name then price in spaced parentheses: a title Gold
        // with price 9,99 gives Gold ( 9,99 ).
        TextView urunAciklama = ((TextView) view.findViewById(R.id.urunAciklama));
        if (product != null) {
            urunAciklama.setText(product.getTitle() + " ( " + product.getPrice() + " )");
        } else {
            // Fallback when no ProductInfo was given: the name comes from the string resource
            // titleResId and the price from the ProductState itself.
            urunAciklama.setText(activity.getResources().getString(productLabel.titleResId) + " ( " + productLabel.price + " )");
        }


        ((TextView) view.findViewById(R.id.listViewTitle)).setText(title);

        // The positive button only dismisses, reusing the purchase_cancel string as the other
        // dialogs do.
        return new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.purchase_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Üyeliğimi Yönet",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the app's store page; fall back to the web page without the store app
                                dialog.dismiss();
                                // The dialog is dismissed before the store screen opens. The
                                // market: scheme is handled by an installed store app and names
                                // the page by BaseDroidApp.appPackageName.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" +
                                                    BaseDroidApp.appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    // startActivity throws ActivityNotFoundException when nothing
                                    // handles the market: link, so the same package id is opened
                                    // as a web page instead; this second call has no catch of its
                                    // own.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + BaseDroidApp.appPackageName)));
                                }
                            }
                        })
                .create();
    }
}
