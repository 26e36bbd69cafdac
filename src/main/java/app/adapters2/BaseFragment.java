package app.adapters2;

/**
 * Base class whose only constructor passes the subclass's fragment manager to its superclass.
 * Being protected, it is created only through subclasses.
 */
public abstract class BaseFragment extends androidx.fragment.app.FragmentStatePagerAdapter {

    protected BaseFragment(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }
}
