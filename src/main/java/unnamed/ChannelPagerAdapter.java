/*
 * Pairs each pager position with the fragment and the channel at the same index. The page count
 * comes from fragments alone.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrilio.today.news.entity.Channel;

import java.util.List;

/**
 * One page per channel, titled with the channel's name.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;
    /**
     * Must hold an entry for every fragment index, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    private final List<Channel> channels;

    public ChannelPagerAdapter(List<? extends Fragment> fragments, List<Channel> channels, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance; the lists are kept by reference, not copied.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }
}
