package com.tordato.countryradios.screens.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView
import com.tordato.radios.ma.R

/**
 * The search screen on its own, opened from screens outside the main navigation (a region's
 * detail, the regions list): SearchFragment and its result lists in a graph of their own.
 */
class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hint = intent.getStringExtra(EXTRA_HINT)
        val query = intent.getStringExtra(EXTRA_QUERY)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f !is SearchFragment) return
                val field = v.findViewById<SearchDynamicHeaderView>(R.id.dynamic_header)?.editText ?: return
                if (hint != null) field.hint = hint
                if (query != null && savedInstanceState == null) field.setText(query)
            }
        }, true)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.cr_nav_graph_search)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }

    companion object {
        const val EXTRA_HINT = "search_hint"
        const val EXTRA_QUERY = "search_query"

        fun start(context: Context) = startSearchActivity(context, null, null)
    }
}

/**
 * Opens the search on its own screen; [hint] is shown in the empty search field, [query] (if any)
 * is handed to the screen as its starting text.
 */
fun startSearchActivity(context: Context, query: String?, hint: String?) {
    val intent = Intent(context, SearchActivity::class.java)
        .putExtra(SearchActivity.EXTRA_QUERY, query)
        .putExtra(SearchActivity.EXTRA_HINT, hint)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
