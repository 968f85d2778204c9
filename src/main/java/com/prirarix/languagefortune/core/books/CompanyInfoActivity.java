/*
 * Shows a company-information screen whose close button finishes the activity. The root layout is
 * wrapped in a Transaction, and the close button is registered with it at the end of onCreate.
 */
package com.prirarix.languagefortune.core.books;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.Transaction;

public class CompanyInfoActivity extends AppCompatActivity {
    public ConstraintLayout rootConstraint;
    public Transaction tran;
    public Button btnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);

        rootConstraint = (ConstraintLayout) findViewById(R.id.rootConstraint);
        tran = new Transaction(rootConstraint);

        btnClose = (Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This registration needs both the Transaction and the button lookup done first, since
        // each supplies one side of the call.
        tran.addViewToArrayList(btnClose);

    }
}
