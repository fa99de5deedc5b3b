/*
 * Supplies a fragment pager with pages and titles from a list of entries, and treats a null list
 * as having no pages.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvara.cloud.patient.entity.ViewPagerEntity;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    public List<ViewPagerEntity> entities;

    public ViewPagerAdapter(FragmentManager fm, List<ViewPagerEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem and getPageTitle are not asked for a position.
        return entities == null? 0: entities.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // With no list, the title comes from the superclass default. Otherwise each title comes
        // from its entry.
        return entities == null? super.getPageTitle(position): entities.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return entities == null? null: entities.get(position).getFragment();
    }
}
