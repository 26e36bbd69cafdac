package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.bean.ProCourseListDto;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.ProfessionalCourseSyncService;

import java.util.List;

/**
 * Drawer item 37: the professional course catalogue, one line per course the professional course
 * sync returns (all categories).
 */
public class TalbevelProCourseListFragment extends TalbevelWorkerListFragment {

	public static TalbevelProCourseListFragment newInstance(String fragmentname, Bundle bundle) {
		return withArguments(new TalbevelProCourseListFragment(), fragmentname, bundle);
	}

	@Override
	protected Class<? extends INetworkService> workerClass() {
		return ProfessionalCourseSyncService.class;
	}

	@Override
	protected List<?> linesOf(Object reply) {
		return reply instanceof ProCourseListDto ? ((ProCourseListDto) reply).getCourses() : null;
	}
}
