package app.worker;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The signed-in user's Drive service and the background executor that Drive work runs on.
 */
public class TaskExecutor {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive driveService;

    public TaskExecutor(Drive driveService) {
        this.driveService = driveService;
    }
}
