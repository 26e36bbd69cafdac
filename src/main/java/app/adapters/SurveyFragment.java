package app.adapters;

public class SurveyFragment extends androidx.fragment.app.p {

	protected SurveyFragment() {
		super(null);
	}
}
