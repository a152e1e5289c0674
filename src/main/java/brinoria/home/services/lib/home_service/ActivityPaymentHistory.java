package brinoria.home.services.lib.home_service;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Payment history of one home service or business listing (extras "user_service_item_id" and
 * "user_service_type_id"). The app names no history endpoint and takes no payment itself, so the
 * screen shows the listing and that no payment is on record.
 */
public class ActivityPaymentHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView item = findViewById(R.id.text_history_item);
        item.setText(getString(R.string.payment_history_item, getIntent().getStringExtra("user_service_item_id")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
