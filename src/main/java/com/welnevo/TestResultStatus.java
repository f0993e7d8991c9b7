package com.welnevo;

/**
 * Possible result statuses of a test.
 */
public enum TestResultStatus {

  /**
   * If a test failed due to an error.
   */
  ERROR(0),

  /**
   * If the test completed.
   */
  COMPLETED(1),

  /**
   * If a test was not performed.
   */
  NOT_PERFORMED(2),

  /**
   * If a test timed out.
   */
  TIMEOUT(3),

  /**
   * If a test failed because of a connectivity issue.
   */
  CONNECTIVITY_ISSUE(4),

  /**
   * If a test failed because it could not retrieve the byte count.
   */
  ERROR_RETRIEVING_BYTECOUNT(5),

  /**
   * If a test failed because the test length was zero.
   */
  TEST_LENGTH_IS_ZERO(6),

  /**
   * If a test failed because the server responded with an error.
   */
  SERVER_ERROR(7),

  /**
   * If the status is unknown.
   */
  UNKNOWN_STATUS(8),

  /**
   * If a test was unable to start.
   */
  UNABLE_TO_START(9),

  /**
   * If a video test failed because the network connectivity changed.
   */
  VIDEO_CONNECTIVITY_CHANGE(10),

  /**
   * If a test failed because the application state changed.
   */
  APPLICATION_STATE_CHANGE(11),

  /**
   * If the connection changed.
   */
  CONNECTION_CHANGED(12),

  /**
   * If a test failed because of incorrect target URL.
   */
  INCORRECT_URL(13),

  /** On a connection configuration error. */
  CONNECTION_CONFIG_ERROR(14),

  /**
   * If TLS is not available.
   */
  TLS_NOT_AVAILABLE(15),

  /** If SSL initialisation failed. */
  SSL_INIT_FAILURE(16),

  /** If there was an error resolving hostname with DNS. */
  DNS_ERROR(17),

  /** If the connection to remote host failed. */
  REMOTE_CONNECTION_FAILURE(18),

  /** If the connection to remote host timed out. */
  TIMEOUT_CONNECTING_TO_REMOTE(19),

  /** On read exception. */
  READ_EXCEPTION(20),

  /** On write exception. */
  WRITE_EXCEPTION(21),

  /** On input not supported for the protocol. */
  INPUT_NOT_SUPPORTED(22),

  /** On output not supported for the protocol. */
  OUTPUT_NOT_SUPPORTED(23),

  /** On protocol not supported. */
  PROTOCOL_NOT_SUPPORTED(24),

  /** On error preparing output for a given stream. */
  PREPARING_OUTPUT_ERROR(25),

  /**
   * On error in the upload response.
   */
  UPLOAD_RESPONSE_ERROR(26),

  /**
   * On error in the download response.
   */
  DOWNLOAD_RESPONSE_ERROR(27),

  /** On error opening socket. */
  SOCKET_OPEN_FAILURE(28),

  /** On error sending udp packet. */
  SEND_PACKET_ERROR(29),

  /** On error reading udp packet. */
  READ_PACKET_ERROR(30),

  /** On timeout waiting for an udp packet. */
  READ_PACKET_TIMEOUT(31),

  /** If OOM exception was thrown. */
  OUT_OF_MEMORY_ERROR(32),

  /** If the byte counts are invalid. */
  INVALID_BYTE_COUNT(33),

  /**
   * If the test was suspended because the app is in the background.
   */
  TEST_SUSPENDED_APP_BACKGROUND(34),

  /** If a URL could not be extracted. */
  UNABLE_TO_EXTRACT_URL(35),

  /** If metadata could not be extracted. */
  UNABLE_TO_EXTRACT_METADATA(36),

  /** If the media player is in an invalid state. */
  MEDIA_INVALID_STATE(37),

  /** If the continuous rate was not found. */
  CONTINUOUS_RATE_NOT_FOUND(38),

  /** The probe destination host was not reached before the TTL limit was hit. */
  TRACEROUTE_TTL_EXCEEDED(39),

  /** On a renderer error. */
  RENDERER_ERROR(40),

  /** The test was not performed due to it being outside of the allowed test filtering range */
  TEST_OUTSIDE_FILTER(41),

  /** General SDK error when something breaks and the test cannot run */
  API_RUNTIME_ERROR(42),

  /** The test failed because of an ExoPlayer timeout error. */
  EXOPLAYER_TIMEOUT(43),

  /** The test failed because of an ExoPlayer DRM error. */
  EXOPLAYER_DRM_ERROR(44),

  /** The test failed because of an ExoPlayer audio error. */
  EXOPLAYER_AUDIO_ERROR(45),

  /** The test failed because of a behind live window error. */
  EXOPLAYER_BEHIND_WINDOW(46), ;

  /**
   * Creates a status with the given numeric code.
   */
  TestResultStatus(int value) {
    // Codes are set explicitly rather than taken from ordinal(), so reordering or inserting
    // constants leaves each existing code unchanged. Codes run 0 to 46 with no gaps. Two constants
    // with the same code could not be told apart by getValue().
    this.value = value;
  }

  /**
   * Returns the numeric code of this status.
   */
  public final int getValue() {
    // Today this equals ordinal() for every constant because the codes follow declaration order.
    // Code that persists or compares statuses by number should use this value, since ordinal()
    // would shift if constants were reordered.
    return value;
  }

  /**
   * Not final, but nothing here writes it after construction.
   */
  private int value;
}
