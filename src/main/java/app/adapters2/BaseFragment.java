package app.adapters2;

/**
 * Base class whose only constructor passes null to its superclass. Being protected, it is created
 * only through subclasses.
 */
public abstract class BaseFragment extends androidx.fragment.app.FragmentStatePagerAdapter {

    protected BaseFragment() {
        super(null);
    }
}
