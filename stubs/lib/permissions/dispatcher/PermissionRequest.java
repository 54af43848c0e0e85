// Stands in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest).
package permissions.dispatcher;

/** A pending permission request shown with its rationale: a() proceeds with it, b() cancels it. */
public interface PermissionRequest {
    void a();

    void b();
}
