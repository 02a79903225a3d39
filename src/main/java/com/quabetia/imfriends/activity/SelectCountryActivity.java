package com.quabetia.imfriends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetia.imfriends.R;
import com.quabetia.imfriends.common.StringFilter;
import com.quabetia.imfriends.common.StringFilterAdapter;
import com.quabetia.imfriends.entity.Country;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Utils;

import java.util.ArrayList;

public class SelectCountryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final ArrayList<Country> mAllCountries = Utils.getAllCountries();

	private ArrayList<Country> mCountries = mAllCountries;

	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_country);
		setTitle(R.string.country);

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView countryListView = (ListView) findViewById(R.id.countryListView);
		countryListView.setAdapter(mAdapter);
		countryListView.setOnItemClickListener(this);

		EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCountries(s.toString());
			}
		});
		showCountries("");
	}

	private void showCountries(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			mCountries = mAllCountries;
		} else {
			mCountries = StringFilter.filterList(keyword, new StringFilterAdapter<Country>() {

				@Override
				public Country getObject(int position) {
					return mAllCountries.get(position);
				}

				@Override
				public String getName(int position) {
					return mAllCountries.get(position).getName();
				}

				@Override
				public int getCount() {
					return mAllCountries.size();
				}
			});
		}

		mAdapter.clear();
		for (Country country : mCountries) {
			mAdapter.add(country.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra(Constant.EXTRA_COUNTRY, mCountries.get(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
