package id.co.mirafen.Activities.DetailLandingPage;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import id.co.mirafen.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_DetailLandingPageDescription extends Fragment {


    private static final String ARG_DESCRIPTION = "param1";

    private String mDescription;
    private FrameLayout mainLayout;

    public Fragment_DetailLandingPageDescription() {
        // Required empty public constructor
    }

    /**
     * Factory for this fragment. The description goes in the arguments bundle, so it is restored
     * when the system recreates the fragment through the empty constructor.
     */
    public static Fragment_DetailLandingPageDescription newInstance(String description) {
        Fragment_DetailLandingPageDescription fragment = new Fragment_DetailLandingPageDescription();
        Bundle args = new Bundle();
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDescription = getArguments().getString(ARG_DESCRIPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainLayout = (FrameLayout)inflater.inflate(R.layout.fragment_excite_partner_description, container, false);
        TextView descriptionView = mainLayout.findViewById(R.id.txt_detail_desc);

        // With no description, the text view keeps its text from the layout.
        if(mDescription != null) {
            // The text is parsed twice. The first pass turns entity-escaped markup into tags and
            // the second renders them: "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", then a bold
            // "Hi". The flags overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(Html.fromHtml(mDescription, Html.FROM_HTML_MODE_COMPACT).toString(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(Html.fromHtml(mDescription).toString()));
            }
        }

        return mainLayout;
    }

}
