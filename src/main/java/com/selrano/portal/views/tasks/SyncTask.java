/*
 * Logs the user in to the portal or keeps an existing session alive, then reports the outcome
 * through the dispatcher's callback. In login mode it gathers request records and a signature,
 * connects with the shared connector, and syncUser turns the response into a local user row, a
 * change log entry and a stored signature. After a login it also fetches a token into
 * ServiceLocator.endpoint and restarts the session timer. Success and handled failure both fill a
 * three-slot result and call onTaskResult, and the database is reset afterwards in every case.
 */
package com.selrano.portal.views.tasks;

import android.util.Log;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.client.ServiceLocator;
import app.model.Attachment;
import app.model.Record;
import app.model.Response;
import app.model.user.UserInfo;
import app.parser.DataParseException;
import app.net.util.DocumentTypes;
import app.net.util.RandomStringGenerator;
import app.net.util.errors.AgreementException;
import app.net.util.errors.PortalSessionException;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.TaskCallback;
import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import org.json.JSONException;

import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.TKullaniciImza;

public class SyncTask {

	/**
	 * Set by syncUser; runSync clears it before each login, so a null after the connect means no
	 * user was resolved.
	 */
	private TKullanici user = null;
    /**
     * Mode value that selects the login branch; any other mode passed to runSync sends only a
     * session-alive request.
     */
    public static int syncMode;
    public static int initialMode = 1;

    /**
     * Returns {response, UserInfo or null, mode}, and the same three values are passed to
     * onTaskResult.
     */
    public Object[] runSync(int mDefaultMode) {
        Object[] result = new Object[3];
        Response response = null;
        String message = null;
        TaskCallback callback = (TaskCallback) UyapTaskManager.getInstance().getTarafDispatcher().getCallback();

        try {

            if(mDefaultMode == syncMode) {

                user = null;
                LegalDataSource session = ConnectionHolder.session;
                ServiceFactory connector = ConnectionHolder.connector;

                Record clientInfo = session.uyapConnectionRequest();
                Record clientDevInfo = session.selranoBilgileriRequest();
                Record simInfo = session.uyapDisconnectRequest();

                Attachment signature;
                signature = new Attachment();
                //İmza chache de mevcutsa tekrar okumaya gerek yok
                byte[] imzaDosya = null;
                // Signature source order: cached bytes first, then the stored signature row, then
                // the zip found on disk.
                if (SettingsManager.currentUser.getCachedSignature() != null) {

                    signature.setPayload(SettingsManager.currentUser.getCachedSignature());
                } else {
                    if (SettingsManager.currentUser.getImza() == null) {

                        File imzaFile = FileUtils.findSignatureZip();
                        // With no cached signature, no stored one and no signature zip, login
                        // cannot go ahead and fails with the resultNoSignature code.
                        if (imzaFile == null) {
                            throw new PortalSessionException(DocumentTypes.OperationResults.resultNoSignature);
                        }
                        imzaDosya = FileUtils.readSignatureFromZip(imzaFile);

                    } else {

                        imzaDosya = SettingsManager.currentUser.getImza().getIMZADATA();

                    }
                    signature.setPayload(imzaDosya);
                }

                SettingsManager.clearCache();

                try {
                    response = connector.connectPortal(clientInfo, simInfo, clientDevInfo, signature);
                    syncUser(response);

                } catch (AgreementException agreementError) {

                    // The agreement-accept request is sent, and clientDevInfo is routed and synced
                    // only if its parsed result is true; otherwise response stays null, user stays
                    // null and the resultError failure below follows.
                    Response severResponse = ConnectionHolder.connector.route(ConnectionHolder.session.sozlesmeKabulRequest());
                    if (ConnectionHolder.session.parseBooleanResult(severResponse)) {
                        response = connector.route(clientDevInfo);

                        syncUser(response);
                    }
                }
                // Reached only when neither the connect nor the agreement path threw; resetDb in
                // the finally block runs either way.
                SettingsManager.closeDb();

                // Kept so the catch block can report the server's message if the user check below
                // fails.
                if (response != null)
                    message = response.getMessage();

                // A response that resolved no user is reported as a resultError failure.
                if (user == null) {
                    throw new PortalSessionException(DocumentTypes.OperationResults.resultError);
                }

                // Pairs the synced user with the signature that syncUser may have just set on
                // currentUser.
                UserInfo userInfo = new UserInfo();
                userInfo.setSignature(SettingsManager.currentUser.getImza());
                userInfo.setUser(user);

                result[0] = response;
                result[1] = userInfo;
                result[2] = mDefaultMode;

                callback.onTaskResult(response, userInfo, mDefaultMode);

                try {
                    // Nulled first so a failed token fetch leaves no stale endpoint; that failure
                    // is only printed and the login still counts as done.
                    ServiceLocator.endpoint = null;
                    ServiceLocator.endpoint = session.extractToken(connector.route(session.safahatTokenRequest()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Restarted only after a successful login, so the countdown starts from now.
                SettingsManager.restartSessionTimer();
            }else {

                // Keep-alive branch: a single sessionAliveRequest with no user data, so slot 1
                // stays null.
                Response sResponse = ConnectionHolder.connector.route(ConnectionHolder.session.sessionAliveRequest());

                result[0] = sResponse;
                result[1] = null;
                result[2] = mDefaultMode;

                callback.onTaskResult(sResponse, null, mDefaultMode);

            }

        } catch (Exception e) {

            // Any failure becomes a resultError response. Its message is the server message if one
            // was read, otherwise the text indexed by a PortalSessionException's code, otherwise
            // none.
            Log.e("HATA: ", "onPostExecute", e);
            response = new Response();
            response.setStatus(DocumentTypes.OperationResults.resultError);
            // Example: a PortalSessionException with resultNoSignature and no server message
            // yields the operationMessages entry at that code.
            if (message != null)
                response.setMessage(message);
            else if (e instanceof PortalSessionException)
                response.setMessage(DocumentTypes.OperationResults.operationMessages[((PortalSessionException) e).getCode()]);

            result[0] = response;
            result[1] = null;
            result[2] = mDefaultMode;

            callback.onTaskResult(response, null, mDefaultMode);

        } finally {
            // Runs on success, on handled failure and on any exception that escapes alike.
            SettingsManager.resetDb();
        }
        return result;
    }

				/**
				 * Leaves user null when the status is resultError or no user can be parsed.
				 * Otherwise it finds or creates the local user for the parsed TC_NO, applies the
				 * updater and records a log entry on change, then stores the signature with the
				 * user if it was not kept yet.
				 */
				private void syncUser(Response aResponse)
						throws DataParseException, AgreementException,
						IOException, ClassNotFoundException,
						IllegalAccessException, InstantiationException,
						NoSuchMethodException, InvocationTargetException,
						SQLException, JSONException {

					// A resultError response is skipped entirely, so user keeps the null set by
					// runSync.
					if (!DocumentTypes.OperationResults.resultError.equals(aResponse.getStatus())) {
						TKullanici psuedoUser = ConnectionHolder.session
								.parseKullanici(aResponse);

						if (psuedoUser != null) {

							// Looks up an existing local user by the parsed TC_NO under the
							// current query mode.
							user = SettingsManager
									.findUserByName(
											psuedoUser.getTC_NO(),
											SettingsManager.getQueryMode())
													.getResult();

							if (user == null) {
								// 5 randam şifre üretiyoruz
								RandomStringGenerator rsg = new RandomStringGenerator(
										5);
								// A new user starts with no primary key, which later selects the
								// insert path.
								user = new TKullanici();
								user.setKULLANICI_TUR(SettingsManager.getQueryMode());
								user.setSIFRE(rsg.next());
								user.setTC_NO(psuedoUser.getTC_NO());
								user.setKYT_DRM(DocumentTypes.ToggleCodes.toggleOn);
								user.setAKTIVASYON(DocumentTypes.GroupCodes.groupA);

							}

							// result[0]: whether the user changed, result[1]: log entry to record
							Object[] result = ConnectionHolder.session
									.getHandler().syncObject(psuedoUser,
											user);

							boolean modified = (Boolean) result[0];
							TGuncellemeLogDetay logModel = (TGuncellemeLogDetay) result[1];
							if (modified) {
								// A null primary key means the user was never stored, so it is
								// inserted and logged as a new user; otherwise it is updated and
								// logged as changed.
								if (user.getKULLANICI_ID_PK() == null) {
									SettingsManager.insertEntity(user);

									logModel.setAciklama("Yeni Selrano Kullanıcısı Eklendi");
									logModel.setAciklamaDetay(user.getAD() + " "
											+ user.getSOYAD());
									logModel.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.codeL);
									logModel.setGUNCELLEME_LOG_ID(user
											.getKULLANICI_ID_PK()); // user ID;

								} else {
									SettingsManager.updateObject(user);

									logModel.setAciklama("Selrano Bilgileri Değişti");
									logModel.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.codeM); // M
									// olarak
									// işaretle
									logModel.setGUNCELLEME_LOG_ID(user
											.getKULLANICI_ID_PK());// user ID

								}
								// A log entry is stored only when something changed, and always
								// with master key -1.
								logModel.setMasterpk(-1);
								SettingsManager.insertEntity(logModel);

							}
							// Stores the signature only when nothing is cached and either none is
							// held yet, or the held one is not ISMOBIL_EXTRA and has no primary
							// key.
							if (SettingsManager.currentUser
									.getCachedSignature() == null// imza chace de yok
									&&

									(

											// imza daha ilk defa okunuyor data
											// null
											SettingsManager.currentUser
													.getImza() == null ||

													(// ilk login proccess
													!SettingsManager
															.currentUser
															.getImza()
															.isISMOBIL_EXTRA()

															&& SettingsManager.currentUser
																	.getImza()
																	.getKULLANICIIMZA_ID_PK() == null) // ilk
									// giriste

											)

							) {

								TKullaniciImza userzip = null;

								// With no held signature, both the data and the password are read
								// from the zip; otherwise the held row is reused.
								if (SettingsManager.currentUser
										.getImza() == null) {

									File imzaFile = FileUtils
											.findSignatureZip();

									userzip = new TKullaniciImza();
									userzip.setIMZADATA(FileUtils.readSignatureFromZip(imzaFile));
									userzip.setIMZASIFRE(FileUtils.readPasswordFromZip(imzaFile));

								} else {
									userzip = SettingsManager.currentUser
											.getImza();

								}

								// Existing signatures for this user are deleted before this one is
								// inserted, and currentUser then holds the same object.
								userzip.setKULLANICIID(user
										.getKULLANICI_ID_PK());
								SettingsManager.deleteUserSignatures(user
										.getKULLANICI_ID_PK());
								SettingsManager
										.insertEntity(userzip);

								SettingsManager.currentUser
										.setImza(userzip);
							}

						}

					}

				}

}
