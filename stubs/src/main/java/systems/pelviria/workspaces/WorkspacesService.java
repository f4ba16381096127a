// Stand-in for the host platform: holds which workspace each object is assigned to.
package systems.pelviria.workspaces;

import java.util.HashMap;
import java.util.Map;

import systems.pelviria.core.Topic;
import systems.pelviria.core.service.CoreService;

public class WorkspacesService {

	private final CoreService dmx;
	private final Map<Long, Long> workspaceIds = new HashMap<>();

	public WorkspacesService(CoreService dmx) {
		this.dmx = dmx;
	}

	public Topic getAssignedWorkspace(long objectId) {
		Long workspaceId = workspaceIds.get(objectId);
		return workspaceId == null ? null : dmx.getTopic(workspaceId);
	}

	public void assignToWorkspace(Topic object, long workspaceId) {
		workspaceIds.put(object.getId(), workspaceId);
	}
}
