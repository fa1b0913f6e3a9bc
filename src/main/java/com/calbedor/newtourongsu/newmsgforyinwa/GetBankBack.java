package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * Bank picker. A tapped row returns its name in the "bank" extra with result code 0. The back link
 * and the back key return code 1 with no extra.
 */
public class GetBankBack extends Activity {

    private ListView banklist;
    /**
     * bankNames and imageId are both indexed by list position, so they must keep the same length and
     * order (nine entries each).
     */
    private String[] bankNames = new String[]{"建设银行", "农业银行", "工商银行","中国银行","浦发银行","光大银行"
            ,"平安银行","交通银行","兴业银行"};
    private int[]  imageId= new int[] {
            R.drawable.u4e2du56fdu5efau8bbeu94f6u884c,
            R.drawable.u4e2du56fdu519cu4e1au94f6u884c,
            R.drawable.u4e2du56fdu5de5u5546u94f6u884c,
            R.drawable.u4e2du56fdu94f6u884cu9999u6e2f,
            R.drawable.u6d66u53d1u94f6u884c,
            R.drawable.u4e2du56fdu5149u5927u94f6u884c,
            R.drawable.u5e73u5b89u94f6u884c,
            R.drawable.u4ea4u901au94f6u884c,
            R.drawable.u5174u4e1au94f6u884c};
    private getBankAdapter bankAdapter;
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getbank);
        initView();
    }

    private void initView() {
        banklist  = (ListView) findViewById(R.id.banklist);
        banklist.setAdapter(new getBankAdapter(GetBankBack.this, bankNames));
        banklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching Intent to carry the chosen bank back to the caller.
                Intent intent = getIntent();
                intent.putExtra("bank",bankNames[position]);
                // Callers tell a pick from a cancel only by these literal codes: 0 carries a bank
                // and 1 does not.
                setResult(0, intent);
                GetBankBack.this.finish();
            }
        });
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                GetBankBack.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            GetBankBack.this.finish();
        }
        return false;
    }

    public class ViewHolder{
        private ImageView bankImage;
        private TextView bankName;
    }
    private  class getBankAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String[] string;

        public getBankAdapter(Context context, String[] bankNames) {
            mInflater = LayoutInflater.from(context);
            string = bankNames;
        }

        @Override
        public int getCount() {
            // Counts the outer bankNames rather than the string field; both refer to the same
            // array here.
            return  bankNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A new row is inflated on every call, so convertView is never reused and the holder
            // is not cached.
            convertView = mInflater.inflate(R.layout.bankitem, null);
            holder.bankImage = (ImageView) convertView.findViewById(R.id.imageView25);
            holder.bankName = (TextView) convertView.findViewById(R.id.bankname);
            holder.bankImage.setImageResource(imageId[position]);
            holder.bankName.setText(bankNames[position]);
            return  convertView;
        }
    }
}
