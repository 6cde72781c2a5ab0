/*
 * Hosts one TemplateFragment in the shared fragment-container layout, and creates it only when the
 * fragment manager does not already hold one.
 */
package com.belnevia.solrifen.plus.ui.template;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

public class TemplateActivity extends MvpActivity {

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_fragment_container);
          final FragmentManager fragmentManager = getSupportFragmentManager();

          TemplateFragment templateFragment = (TemplateFragment) fragmentManager
               .findFragmentById(R.id.container);
          // After a configuration change the fragment manager puts the restored fragment back into
          // R.id.container itself, so a new one is added only on a fresh start; adding it every
          // time would stack a second fragment over the first.
          if (templateFragment == null) {
               templateFragment = TemplateFragment.newInstance();
               fragmentManager.beginTransaction()
                    .add(R.id.container, templateFragment)
                    .commit();
          }
     }
}
