// Stands in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest).
package permissions.dispatcher;

/** A pending permission request shown with its rationale: it is proceeded with or cancelled. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
