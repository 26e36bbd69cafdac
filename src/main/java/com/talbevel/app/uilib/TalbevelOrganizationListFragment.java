/*
 * Plugs the organisation list into TalbevelWorkerListFragment by naming the sync service class to
 * run and saying how to extract display lines from its reply.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.bean.OrganisationListDto;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.OrganisationListSyncService;

import java.util.List;

/**
 * Drawer item 38: the organisational course catalogue, one line per organisation the organisation
 * list sync returns.
 */
public class TalbevelOrganizationListFragment extends TalbevelWorkerListFragment {

	public static TalbevelOrganizationListFragment newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelOrganizationListFragment(), fragmentname, bundle);
	}

	@Override
	protected Class<? extends INetworkService> workerClass() {
		return OrganisationListSyncService.class;
	}

	@Override
	protected List<?> linesOf(Object reply) {
		// Any reply that is not an OrganisationListDto, null included, gives null rather than a
		// list.
		return reply instanceof OrganisationListDto ? ((OrganisationListDto) reply).getData() : null;
	}
}
