package live.dots.di

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.facebook.FacebookSdk
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.analytic.AnalyticManager
import live.dots.analytic.engines.FacebookAnalyticEngine
import live.dots.analytic.engines.FirebaseAnalyticEngine
import live.dots.database.AppDatabase
import live.dots.local.LocalStorageService
import live.dots.network.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The application-wide data bindings: preferences, the database, the network and analytics. The
 * component calls these once each and keeps the results.
 */
object AppModule {
    fun provideDataStore(application: Application): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { application.preferencesDataStoreFile("dots_preferences") }

    fun provideDatabase(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, AppDatabase.NAME).build()

    fun provideGson() = Gson()

    /**
     * Once the user has signed in, every request carries the stored auth token.
     */
    fun provideOkHttpClient(localStorageService: LocalStorageService): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = runBlocking { localStorageService.getAuthToken() }
                val request = chain.request().newBuilder()
                if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()

    fun provideApiService(client: OkHttpClient, gson: Gson): ApiService =
        Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)

    /**
     * Facebook's logger needs its SDK started first, with the app id from the manifest.
     */
    @Suppress("DEPRECATION")
    fun provideAnalyticManager(application: Application): AnalyticManager {
        FacebookSdk.sdkInitialize(application)
        return AnalyticManager(listOf(FirebaseAnalyticEngine(application), FacebookAnalyticEngine(application)))
    }
}
