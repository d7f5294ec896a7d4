/*
 * Runnable that, when run, starts a new MeasurementService.UploadTask on the held service, passing
 * true.
 */
package nl.lanbetec.movesmarter.measurement;

public final class MeasurementStarter implements Runnable {
	public final MeasurementService service;

	public MeasurementStarter(MeasurementService measurementService) {
		this.service = measurementService;
	}

	@Override
	public final void run() {
		new MeasurementService.UploadTask(this.service, true).execute(new Void[0]);
	}
}
