// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (not served): a plain list of
// the open-source libraries the app is built with.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    static final String[] LIBRARIES = {
            "AndroidX (Apache License 2.0)",
            "Material Components for Android (Apache License 2.0)",
            "CommonMark Java (BSD 2-Clause License)",
            "Dagger (Apache License 2.0)",
            "Gson (Apache License 2.0)",
            "Kotlin Standard Library (Apache License 2.0)",
            "OkHttp (Apache License 2.0)",
            "Picasso (Apache License 2.0)",
            "Retrofit (Apache License 2.0)",
            "RxJava and RxAndroid (Apache License 2.0)",
            "ThreeTenABP (Apache License 2.0)",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Tapping an item opens nothing, unlike the library's menu, which shows that library's
        // license text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
